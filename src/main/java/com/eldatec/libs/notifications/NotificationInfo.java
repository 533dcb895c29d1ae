/*
 * Describes one notification: its content, appearance, tap target, scheduling delays and free-form
 * extras, built through chained with... setters. It travels between components as Gson JSON under
 * the TAG extra key. toJson writes it, and fromIntent, fromBundle and fromJson read it back,
 * giving null when the extra is absent or empty. delayInMillis and randomTexts are transient and
 * never survive that trip, so prepareForDisplay picks a random text on the object as built, after
 * drawing an id from NotificationState and filling in the default icon and title. Identity is the
 * id alone, so equals and hashCode treat two infos with one id as the same notification.
 */
package com.eldatec.libs.notifications;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class NotificationInfo implements Serializable
{
    /**
     * Gson's default rules skip transient fields, which is why the delays and random texts stay
     * out of the JSON.
     */
    private static final Gson GSON = new Gson();
    public static final String TAG = "com.eldatec.libs.notifications.extra.notification_info";

    /**
     * Assigned from NotificationState in prepareForDisplay. It becomes both the id passed to
     * notify and the PendingIntent request code.
     */
    private int id;
    private String code;
    private int smallIcon;
    private int largeIcon;
    /**
     * Priority and visibility start at the NotificationCompat defaults and are clamped by their
     * setters.
     */
    private int priority = NotificationCompat.PRIORITY_DEFAULT;
    private int visibility = NotificationCompat.VISIBILITY_PRIVATE;
    private boolean autoCancel = true;
    private String title;
    private String text;
    private String ticker;
    private Integer colorArgb;
    private Integer bigPicture;
    private String bigPictureTitle;
    private String bigPictureText;
    private String bigPictureUrl;
    private String group;
    private boolean remote;
    /**
     * Reached only through the package-private accessors; unlike the delays, it is written into
     * the JSON.
     */
    private Long schedule;
    /**
     * Transient, so an info read back from JSON has an empty list here and isTimestamped returns
     * false.
     */
    private transient List<Long> delayInMillis = new ArrayList<>();
    /**
     * True by default; withTargetActivity clears it so the receiver opens the stored class name
     * instead of NotificationActivity.
     */
    private boolean targetMain = true;
    private String targetActivity;
    /**
     * After a JSON round trip Gson reads numbers in this map as doubles, which is why the numeric
     * getExtra overloads accept any Number.
     */
    private Map<String, Object> extras;
    private transient String[] randomTexts;

    public int getId()
    {
        return id;
    }

    void setId(int id)
    {
        this.id = id;
    }

    public String getCode()
    {
        return code;
    }

    public NotificationInfo withCode(String code)
    {
        this.code = code;
        return this;
    }

    public int getSmallIcon()
    {
        return smallIcon;
    }

    public NotificationInfo withSmallIcon(@DrawableRes int smallIcon)
    {
        this.smallIcon = smallIcon;
        return this;
    }

    public int getLargeIcon()
    {
        return largeIcon;
    }

    public NotificationInfo withLargeIcon(@DrawableRes int largeIcon)
    {
        this.largeIcon = largeIcon;
        return this;
    }

    public int getPriority()
    {
        return priority;
    }

    public NotificationInfo withPriority(int priority)
    {
        // Clamped into PRIORITY_MIN..PRIORITY_MAX, which is -2..2; for example, 5 becomes 2 and -9
        // becomes -2.
        priority = Math.min(NotificationCompat.PRIORITY_MAX, Math.max(NotificationCompat.PRIORITY_MIN, priority));
        this.priority = priority;
        return this;
    }

    public int getVisibility()
    {
        return visibility;
    }

    public NotificationInfo withVisibility(int visibility)
    {
        // Clamped into VISIBILITY_SECRET..VISIBILITY_PUBLIC, which is -1..1; for example, 3
        // becomes 1.
        visibility = Math.min(NotificationCompat.VISIBILITY_PUBLIC, Math.max(NotificationCompat.VISIBILITY_SECRET, visibility));
        this.visibility = visibility;
        return this;
    }

    public boolean isAutoCancel()
    {
        return autoCancel;
    }

    public NotificationInfo withAutoCancel(boolean autoCancel)
    {
        this.autoCancel = autoCancel;
        return this;
    }

    public boolean isTargetMain()
    {
        return targetMain;
    }

    public NotificationInfo withTargetMain(boolean targetMain)
    {
        this.targetMain = targetMain;
        return this;
    }

    public Integer getBigPicture()
    {
        return bigPicture;
    }

    public NotificationInfo withBigPicture(@DrawableRes Integer bigPicture)
    {
        this.bigPicture = bigPicture;
        return this;
    }

    public String getBigPictureUrl()
    {
        return bigPictureUrl;
    }

    public NotificationInfo withBigPictureUrl(String bigPictureUrl)
    {
        this.bigPictureUrl = bigPictureUrl;
        return this;
    }

    public Integer getColorArgb()
    {
        return colorArgb;
    }

    public NotificationInfo withColorArgb(@ColorInt Integer colorArgb)
    {
        this.colorArgb = colorArgb;
        return this;
    }

    public String getTitle()
    {
        return title;
    }

    public NotificationInfo withTitle(String title)
    {
        this.title = title;
        return this;
    }

    public String getBigPictureTitle()
    {
        return bigPictureTitle;
    }

    public NotificationInfo withBigPictureTitle(String bigPictureTitle)
    {
        this.bigPictureTitle = bigPictureTitle;
        return this;
    }

    public String getText()
    {
        return text;
    }

    public NotificationInfo withText(String text)
    {
        this.text = text;
        return this;
    }

    public String getTicker()
    {
        return ticker;
    }

    public NotificationInfo withTicker(String ticker)
    {
        this.ticker = ticker;
        return this;
    }

    public String getBigPictureText()
    {
        return bigPictureText;
    }

    public NotificationInfo withBigPictureText(String bigPictureText)
    {
        this.bigPictureText = bigPictureText;
        return this;
    }

    public String getTargetActivity()
    {
        return targetActivity;
    }

    /**
     * Stores only the class name so it survives JSON; the receiver resolves it with Class.forName.
     */
    public NotificationInfo withTargetActivity(Class<? extends Activity> targetActivity)
    {
        this.targetActivity = targetActivity.getName();
        this.targetMain = false;
        return this;
    }

    public String getGroup()
    {
        return group;
    }

    public NotificationInfo withGroup(String group)
    {
        this.group = group;
        return this;
    }

    public List<Long> getDelayInMillis()
    {
        return delayInMillis;
    }

    public NotificationInfo withDelayInMillis(long... delay)
    {
        // Each delay setter replaces earlier delays instead of appending; for example,
        // withDelayInHours(1, 24) leaves [3600000, 86400000].
        delayInMillis.clear();
        for(long d : delay)
        {
            delayInMillis.add(d);
        }

        return this;
    }

    public NotificationInfo withDelayInSeconds(long... delay)
    {
        delayInMillis.clear();
        for(long d : delay)
        {
            delayInMillis.add(TimeUnit.SECONDS.toMillis(d));
        }

        return this;
    }

    public NotificationInfo withDelayInHours(long... delay)
    {
        delayInMillis.clear();
        for(long d : delay)
        {
            delayInMillis.add(TimeUnit.HOURS.toMillis(d));
        }

        return this;
    }

    /**
     * The int arguments widen to long in the loop before conversion, so withDelayInDays(2) stores
     * 172800000.
     */
    public NotificationInfo withDelayInDays(int... delay)
    {
        delayInMillis.clear();
        for(long d : delay)
        {
            delayInMillis.add(TimeUnit.DAYS.toMillis(d));
        }

        return this;
    }
    public String[] getRandomTexts()
    {
        return randomTexts;
    }

    public NotificationInfo withRandomTexts(String[] randomTexts)
    {
        this.randomTexts = randomTexts;
        return this;
    }

    public void prepareForDisplay(NotificationState state)
    {
        setId(state.getNextId());

        // Config defaults fill only unset values: a smallIcon of 0 or a null title.
        if(smallIcon == 0 && state.getConfig().getDefaultIcon() != null)
        {
            withSmallIcon(state.getConfig().getDefaultIcon());
        }

        if(title == null && state.getConfig().getDefaultTitle() != null)
        {
            withTitle(state.getConfig().getDefaultTitle());
        }

        if(randomTexts != null && randomTexts.length > 0)
        {
            // Math.random is in [0, 1), so rand runs from 0 to length - 1; for example, 3 texts
            // and 0.7 give 2.1, truncated to index 2.
            int rand = (int)(Math.random() * randomTexts.length);
            withText(randomTexts[rand]);
        }

        // Saves the state after the id has been drawn from it.
        state.save();
    }

    public boolean isRemote()
    {
        return remote;
    }

    public NotificationInfo withRemote(boolean remote)
    {
        this.remote = remote;
        return this;
    }

    public Map<String, Object> getExtras()
    {
        return extras;
    }

    /**
     * Also true for a key mapped to null, whereas getExtra(String, Object) returns the default for
     * that key.
     */
    public boolean hasExtra(String key)
    {
        return extras != null && extras.containsKey(key);
    }

    public boolean getExtra(String key, boolean defaultValue)
    {
        if(extras == null)
        {
            return defaultValue;
        }

        Object value = extras.get(key);
        // A value of another type yields the default instead of throwing a ClassCastException.
        if(value instanceof Boolean)
        {
            return (Boolean)value;
        }

        return defaultValue;
    }

    public int getExtra(String key, int defaultValue)
    {
        if(extras == null)
        {
            return defaultValue;
        }

        Object value = extras.get(key);
        if(value instanceof Number)
        {
            // Any Number is narrowed, so a stored 2.9 returns 2 here.
            return ((Number)value).intValue();
        }

        return defaultValue;
    }

    public long getExtra(String key, long defaultValue)
    {
        if(extras == null)
        {
            return defaultValue;
        }

        Object value = extras.get(key);
        if(value instanceof Number)
        {
            return ((Number)value).longValue();
        }

        return defaultValue;
    }

    public float getExtra(String key, float defaultValue)
    {
        if(extras == null)
        {
            return defaultValue;
        }

        Object value = extras.get(key);
        if(value instanceof Number)
        {
            return ((Number)value).floatValue();
        }

        return defaultValue;
    }

    public double getExtra(String key, double defaultValue)
    {
        if(extras == null)
        {
            return defaultValue;
        }

        Object value = extras.get(key);
        if(value instanceof Number)
        {
            return ((Number)value).doubleValue();
        }

        return defaultValue;
    }

    public String getExtra(String key, String defaultValue)
    {
        if(extras == null)
        {
            return defaultValue;
        }

        Object value = extras.get(key);
        if(value instanceof String)
        {
            return (String)value;
        }

        return defaultValue;
    }

    public Object getExtra(String key, Object defaultValue)
    {
        if(extras == null)
        {
            return defaultValue;
        }

        Object value = extras.get(key);
        if(value != null)
        {
            return value;
        }

        return defaultValue;
    }

    public NotificationInfo withExtras(Map<String, Object> extras)
    {
        this.extras = extras;
        return this;
    }

    public NotificationInfo withExtra(String key, Object value)
    {
        // The map is created on the first put. A map passed to withExtras is written into
        // directly, not copied.
        if(extras == null)
        {
            extras = new HashMap<>();
        }

        extras.put(key, value);
        return this;
    }

    public boolean isTimestamped()
    {
        // Depends only on the transient delays, so it is always false for an info read back from
        // JSON.
        return !delayInMillis.isEmpty();
    }

    Long getSchedule()
    {
        return schedule;
    }

    void setSchedule(Long schedule)
    {
        this.schedule = schedule;
    }

    public boolean hasRequiredElements()
    {
        // The minimum NotificationDisplayService needs: a non-zero small icon and a non-empty
        // title and text. prepareForDisplay can supply the icon and title from config defaults.
        return smallIcon != 0 && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(text);
    }

    @Override
    public boolean equals(Object o)
    {
        if(this == o)
        {
            return true;
        }
        if(o == null || getClass() != o.getClass())
        {
            return false;
        }

        NotificationInfo that = (NotificationInfo)o;

        // Only the id is compared, matching hashCode, so infos with different content but the same
        // id are equal.
        return id == that.id;

    }

    @Override
    public int hashCode()
    {
        return id;
    }

    @Override
    public String toString()
    {
        return String.format(Locale.US, "NotificationInfo[id=%d]", id);
    }

    public String toJson()
    {
        return GSON.toJson(this);
    }

    public static NotificationInfo fromJson(String json)
    {
        // A null or empty string returns null without calling Gson.
        return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, NotificationInfo.class);
    }

    public static NotificationInfo fromBundle(Bundle bundle)
    {
        return bundle == null ? null : fromJson(bundle.getString(TAG));
    }

    public static NotificationInfo fromIntent(Intent intent)
    {
        return intent == null ? null : fromBundle(intent.getExtras());
    }
}
