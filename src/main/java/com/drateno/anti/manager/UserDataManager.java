/*
 * Holds the current user's anti-addiction profile and turns it into per-session keepers, remote
 * certification calls and local database rows. startAntiAddiction reads the shared userData and
 * the app settings, builds a new PlayTimeKeeper loaded with today's played time from the local
 * store, then a ProductReceiptKeeper, and only then may ask the server to verify played time. The
 * network methods write server answers back into the same userData and persist it through
 * saveUser, which updates or inserts a row keyed by account id, app key and publish code. The
 * keeper getters only hand out keepers that startAntiAddiction has marked live.
 */
package com.drateno.anti.manager;

import android.text.TextUtils;

import com.drateno.android.sdk.kit.YEncodeUtil;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.anti.callback.AntiNetCallback;
import com.drateno.anti.db.AntiDatabaseManager;
import com.drateno.anti.db.sql.AntiSqlUtils;
import com.drateno.anti.entity.AntiUserData;
import com.drateno.anti.entity.PlayedTimeRecord;
import com.drateno.anti.exception.AntiException;
import com.drateno.anti.exception.AntiStateException;
import com.drateno.anti.net.AntiApiUrls;
import com.drateno.anti.net.CertificationQueryListener;
import com.drateno.anti.net.CertificationVerifyListener;
import com.drateno.anti.net.Yodo1AntiAddictionNets;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataManager {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	public static UserDataManager instance;
	/**
	 * One shared profile: startAntiAddiction and saveUser read it, and the login and certification
	 * callbacks write into it in place.
	 */
	public AntiUserData userData = new AntiUserData();

	public static UserDataManager getInstance() {
		if (instance == null) {
			instance = new UserDataManager();
		}
		return instance;
	}

	public synchronized AntiUserData getUserData() {
		return userData;
	}

	/**
	 * Returns the same shared userData object as getUserData; getCurrentUserData and
	 * getAndCloneUserData below do the same.
	 */
	public AntiUserData getCurrentUser() { return getUserData(); }

	public AntiUserData getCurrentUserData() { return getUserData(); }

	public AntiUserData getAndCloneUserData() { return getUserData(); }

	/**
	 * Returns the stored keeper only when a keeper field exists and the static
	 * PlayTimeKeeper.instance is set and initialized; otherwise it throws, so callers must run
	 * after startAntiAddiction has finished loading played time.
	 */
	public synchronized PlayTimeKeeper getPlayTimeKeeper() throws AntiException {
		PlayTimeKeeper keeper = playTimeKeeper;
		if (keeper != null) {
			boolean alive;
			synchronized (keeper) {
				// Liveness is read from the static instance, not from the field itself, so it
				// tracks whichever keeper startAntiAddiction installed last.
				PlayTimeKeeper current = PlayTimeKeeper.instance;
				alive = current != null && current.initialized;
			}
			if (alive) {
				return playTimeKeeper;
			}
		}
		throw new AntiException("Class : '" + UserDataManager.class.getName() + "' "
				+ "getPlayTimeKeeper() is null or died, beacause user not-exist or has been reset");
	}

	/**
	 * Works like getPlayTimeKeeper, but liveness comes from the static
	 * ProductReceiptKeeper.instance and its alive flag.
	 */
	public synchronized ProductReceiptKeeper getProductReceiptKeeper() throws AntiException {
		ProductReceiptKeeper keeper = productReceiptKeeper;
		if (keeper != null) {
			boolean alive;
			synchronized (keeper) {
				ProductReceiptKeeper current = ProductReceiptKeeper.instance;
				alive = current != null && current.alive;
			}
			if (alive) {
				return productReceiptKeeper;
			}
		}
		throw new AntiException("Class : '" + UserDataManager.class.getName() + "' "
				+ "getProductReceiptKeeper() is null or died, beacause user not-exist or has been reset");
	}

	/**
	 * Set by startAntiAddiction; callers should read these through the checked getters above.
	 */
	public PlayTimeKeeper playTimeKeeper;
	public ProductReceiptKeeper productReceiptKeeper;

	/**
	 * Rebuilds both keepers for the current userData and settings, then returns whether
	 * anti-addiction rules apply to this user. Must run after userData is filled and the rule is
	 * loaded, or checkNeedAntiAddiction falls back to false.
	 */
	public boolean startAntiAddiction() {
		YLog.d("[Yodo1AntiAddiction][UserDataManager]", "startAntiAddiction" + ", accountId = " + userData.getAccountId()
				+ ", appkey = " + SettingManager.getInstance().appSetting.appKey + ", publishCode = "
				+ SettingManager.getInstance().appSetting.publishChannelCode + ", playerType = "
				+ userData.getPlayerType().name() + ", yid = " + userData.getYid());

		String accountId = userData.getAccountId();
		String appKey = SettingManager.getInstance().appSetting.appKey;
		String publishChannelCode = SettingManager.getInstance().appSetting.publishChannelCode;
		AntiUserData.PlayerType playerType = userData.getPlayerType();
		int certificationStatus = userData.getCertificationStatus();
		// The new keeper becomes the static instance before it is filled, but it is not marked
		// initialized until the played-time load below ends.
		PlayTimeKeeper keeper = PlayTimeKeeper.instance = new PlayTimeKeeper();
		PlayTimeKeeper.PlayTimeState info = keeper.state;
		info.appId = accountId;
		info.userId = appKey;
		info.deviceId = publishChannelCode;
		info.playerType = playerType;
		info.status = certificationStatus;
		// Only a Formal player with adult certification is unlimited; for example, a Guest whose
		// status is adult still gets hasLimit true.
		info.hasLimit = playerType != AntiUserData.PlayerType.Formal || info.status != AntiUserData.STATUS_CERTIFICATION_ADULT;

		// load the played time of the current user from the local cache
		if (!info.hasLimit) {
			// Unlimited users get a zero record in memory, and nothing is read from or written to
			// the database.
			info.playedTimeRecord = new PlayedTimeRecord(0, 0);
		} else {
			// Today's date, taken from TimeManager, picks the day's record and is used for the
			// guest age check.
			Date date = TimeManager.getCurrentDate();
			info.playedTimeRecord = AntiSqlUtils.queryPlayedTime(info.appId, info.userId, info.deviceId,
					info.playerType, date);
			// With no stored record, a zero record is both used in memory and inserted, so later
			// loads find a row.
			if (info.playedTimeRecord == null) {
				info.playedTimeRecord = new PlayedTimeRecord(0, 0);
				YLog.d("[Yodo1AntiAddiction][PlayTimeKeeper]", "loadCache not-exists, create new playtimeData.");
				AntiSqlUtils.createPlayedTime(info.appId, info.userId, info.deviceId, info.playerType, date,
						info.playedTimeRecord);
			} else if (info.playerType == AntiUserData.PlayerType.Guest) {
				// guest time is reset once it is older than the effective days of the guest rule
				boolean expired;
				// An empty happenDate cannot be dated, so the guest record is treated as expired.
				if (!TextUtils.isEmpty(info.playedTimeRecord.getHappenDate())) {
					String happenDate = info.playedTimeRecord.getHappenDate();
					String today = AntiSqlUtils.formatDate(date);
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					// -1 stays as a marker when parsing fails, which sends the code to the expired
					// branch.
					int betweenDays = -1;
					try {
						Date happen = format.parse(happenDate);
						// Whole days between the stored date and today, both parsed from day-only
						// strings; for example, a record made 16 days ago gives 16.
						betweenDays = (int) ((format.parse(today).getTime() - happen.getTime()) / 86400000L);
					} catch (Exception e) {
						YLog.e("[Yodo1AntiAddiction]", e);
					}
					if (betweenDays >= 0) {
						// Falls back to 15 days when the rule is not loaded yet.
						int effectiveDay = 15;
						try {
							effectiveDay = AntiManager.getInstance().getRule().guestModeRule.getCondition().effectiveDay;
						} catch (AntiStateException error) {
							YLog.e("[Yodo1AntiAddiction][PlayTimeKeeper]",
									"loadCache exception, effectiveDay not-loaded. msg = " + error.getMessage());
						}
						// Only strictly older records expire: with effectiveDay 15, a 15-day-old
						// record is kept and a 16-day-old one is cleared.
						expired = betweenDays > effectiveDay;
					} else {
						YLog.e("[Yodo1AntiAddiction][PlayTimeKeeper]",
								"loadCache, getGuestTime, countBetweenDate error, betweenDays = " + betweenDays
										+ ", re-onCreate");
						// A negative gap, meaning the stored date is after today, also resets the
						// guest time.
						expired = true;
					}
				} else {
					YLog.e("[Yodo1AntiAddiction][PlayTimeKeeper]",
							", loadCache, getGuestTime error, happenDate is null, re-onCreate");
					expired = true;
				}
				if (expired) {
					YLog.d("[Yodo1AntiAddiction][PlayTimeKeeper]",
							"loadCache, guest time cleared, accountId = " + info.appId);
					info.playedTimeRecord = new PlayedTimeRecord(0, 0);
					AntiUserData.PlayerType type = info.playerType;
					// Finds the stored player id for this appId, userId and deviceId triple so
					// that its rows can be deleted.
					String playerId = AntiSqlUtils.getPlayTimePlayerId(info.appId, info.userId, info.deviceId);
					boolean removed;
					if (TextUtils.isEmpty(playerId)) {
						YLog.e("[Yodo1AntiAddiction][PlayTimeSQLFunction]", "removePlayedtime error! playerId is null");
						removed = false;
					} else {
						// For a Guest, every row of this player and business type is deleted,
						// whatever its day.
						removed = type == AntiUserData.PlayerType.Guest
								? AntiDatabaseManager.getInstance().update(
										"delete from AntiUserPlayTime where playerId=? and businessType=?",
										new Object[] { playerId, "" + type.value() })
								: AntiDatabaseManager.getInstance().update(
										"delete from AntiUserPlayTime where playerId=? and businessType=? and happenDate=?",
										new Object[] { playerId, "" + type.value(), AntiSqlUtils.formatDate(date) });
					}
					// A fresh zero row is written only when the delete reported success, so an
					// empty player id leaves the store without a new row while memory still holds
					// zero.
					if (removed) {
						AntiSqlUtils.createPlayedTime(info.appId, info.userId, info.deviceId, info.playerType,
								date, info.playedTimeRecord);
					}
				}
			}
		}
		PlayTimeKeeper currentKeeper = PlayTimeKeeper.instance;
		// Setting initialized here makes getPlayTimeKeeper start returning this keeper.
		currentKeeper.initialized = true;
		playTimeKeeper = currentKeeper;

		String receiptAccountId = userData.getAccountId();
		String receiptAppKey = SettingManager.getInstance().appSetting.appKey;
		String regionCode = SettingManager.getInstance().getRegionCode();
		String receiptPublishCode = SettingManager.getInstance().appSetting.publishChannelCode;
		int receiptCertificationStatus = userData.getCertificationStatus();
		ProductReceiptKeeper receiptKeeper = new ProductReceiptKeeper();
		ProductReceiptKeeper.instance = receiptKeeper;
		ProductReceiptKeeper.KeeperInfo receiptInfo = new ProductReceiptKeeper.KeeperInfo();
		receiptKeeper.info = receiptInfo;
		receiptInfo.accountId = receiptAccountId;
		receiptInfo.appKey = receiptAppKey;
		receiptInfo.regionCode = regionCode;
		receiptInfo.publishCode = receiptPublishCode;
		receiptInfo.certificationStatus = receiptCertificationStatus;
		// Receipt limits depend only on certification status, so a Formal adult and a Guest with
		// adult status are both unlimited here.
		receiptInfo.needLimit = receiptCertificationStatus != AntiUserData.STATUS_CERTIFICATION_ADULT;
		// alive is set after all info fields are filled, so getProductReceiptKeeper never returns
		// a half-built keeper.
		receiptKeeper.alive = true;
		productReceiptKeeper = receiptKeeper;

		// Runs after both keepers are live, so the verify call below can get the play-time keeper.
		boolean needAnti = checkNeedAntiAddiction();
		if (needAnti) {
			// The server check needs a yid; without it the method logs and still returns needAnti.
			if (!TextUtils.isEmpty(userData.getYid())) {
				try {
					getPlayTimeKeeper().verifyPlayedTimeToServer();
				} catch (AntiException error) {
					YLog.d("[Yodo1AntiAddiction][UserDataManager]",
							"startAntiAddiction error, msg = " + error.getMessage());
				}
			} else {
				YLog.d("[Yodo1AntiAddiction][UserDataManager]",
						"startAntiAddiction yid is null" + ", beacause user not-login Yodo1UserCenter");
			}
		}
		return needAnti;
	}

	/**
	 * Logs the device into the user center so userData gains a uid and yid; results are reported
	 * to resultListener as 200 or -1 with an empty string.
	 */
	public final void requestDeviceLogin(String deviceId, final AntiNetCallback resultListener) {
		YLog.d("[Yodo1AntiAddiction][UserDataManager]", "" + ", beacause yid = null, so login Yodo1UserCenter ...");
		JSONObject postData = new JSONObject();

		JSONObject data = new JSONObject();
		// The signature is an MD5 hash of a constant prefix, the device id and the app key, in
		// that order.
		String sign = YEncodeUtil.MD5Encode("sdk.example" + deviceId + SettingManager.getInstance().appSetting.appKey);
		try {
			data.put("channel_code", SettingManager.getInstance().appSetting.publishChannelCode);
			data.put("game_appkey", SettingManager.getInstance().appSetting.appKey);
			data.put("device_id", deviceId);
			data.put("region_code", "");
			postData.put("data", data);
			postData.put("sign", sign);
		} catch (JSONException e) {
			// A JSONException is only printed, and the request is still posted with whatever
			// fields were set.
			e.printStackTrace();
		}

		Yodo1HttpManage.getInstance().post("https://uc-ap.api.example/uc_ap/channel/device/login", postData,
				new HttpYodo1Listener() {

			@Override
			public void onSuccess(int statusCode, String msg, JSONObject resultObject) {
				YLog.d("[Yodo1AntiAddiction][UserDataManager]",
						"" + ", login Yodo1UserCenter, callback : " + resultObject.toString() + ", msg = " + msg);
				// uid and yid are copied only when the response has a data object; saveUser is not
				// called here.
				JSONObject user = resultObject.optJSONObject("data");
				if (user != null) {
					userData.setUid(user.optString("uid"));
					userData.setYid(user.optString("yid"));
				}
				if (resultListener != null) {
					// A missing error_code reads as 0 through optInt, so it also reports 200.
					resultListener.onResult(resultObject.optInt("error_code") == 0 ? 200 : -1, "");
				}
			}

			@Override
			public void onFailure(int statusCode, String msg) {
				if (resultListener != null) {
					resultListener.onResult(-1, "");
				}
			}
		});
	}

	/**
	 * Asks the server for the certification state of the current user and, on success, marks them
	 * Formal and persists them. The callback gets 200 on success, -1 when the user is not
	 * certified or the age is -1, and -100 for a non-200 status, an empty data object or a parse
	 * error.
	 */
	public final void queryCertificationInfo(final AntiNetCallback callback) {
		Yodo1AntiAddictionNets nets = Yodo1AntiAddictionNets.getInstance();
		AntiNetCallback resultCallback = new AntiNetCallback() {

			@Override
			public void onResult(int statusCode, String resultString) {
				if (statusCode == 200) {
					try {
						JSONObject jsonRoot = new JSONObject(resultString);
						JSONObject jsonData = jsonRoot.optJSONObject("data");
						if (jsonData != null && jsonData.length() > 0) {
							int age = jsonData.optInt("age");
							boolean inWhiteList = jsonData.optBoolean("hasInWhiteList");
							int status = jsonData.optInt("status");

							// Either an uncertified status or an age of -1 rejects the answer and
							// leaves userData unchanged.
							if (status == AntiUserData.STATUS_CERTIFICATION_NOT || age == -1) {
								callback.onResult(-1, "");
							} else {
								userData.setAge(age);
								userData.setInWhiteList(inWhiteList);
								userData.setCertificationStatus(status);
								userData.setCertificationTime(System.currentTimeMillis());
								userData.setPlayerType(AntiUserData.PlayerType.Formal);

								// Persisting happens after userData is updated, because saveUser
								// writes the in-memory values.
								saveUser(UserDataManager.this);

								callback.onResult(200, "");
							}
						} else {
							callback.onResult(-100, "");
						}
					} catch (Exception e) {
						callback.onResult(-100, "");
						YLog.e("[Yodo1AntiAddiction][UserDataManager]", e);
					}
				} else {
					callback.onResult(-100, "");
				}
			}
		};
		String url = AntiApiUrls.serviceUrl + "/certification/info";
		HashMap<String, String> params = new HashMap<>();
		// The query sends no parameters, so the user is known to the server only from the headers
		// supplied by nets.
		Yodo1HttpManage.getInstance().get(url, nets.getHeaders(), params,
				new CertificationQueryListener(nets, resultCallback));
	}

	/**
	 * Submits a name and ID card number for certification; only an adult or minor status counts as
	 * success. Every other outcome, including non-200 status, empty data and parse errors, reports
	 * -1.
	 */
	public final void verifyIdentity(String userName, String idCard, final AntiNetCallback callback) {
		Yodo1AntiAddictionNets nets = Yodo1AntiAddictionNets.getInstance();
		AntiNetCallback resultCallback = new AntiNetCallback() {

			@Override
			public void onResult(int statusCode, String resultString) {
				if (statusCode == 200) {
					try {
						JSONObject jsonRoot = new JSONObject(resultString);
						JSONObject jsonData = jsonRoot.optJSONObject("data");
						if (jsonData != null && jsonData.length() > 0) {
							int age = jsonData.optInt("age");
							boolean inWhiteList = jsonData.optBoolean("hasInWhiteList");
							int status = jsonData.optInt("status");
							int retryTimes = jsonData.optInt("retryTimes");
							// retryTimes is stored before the status check, so it is updated even
							// when verification fails.
							userData.setRetryTimes(retryTimes);

							if (status == AntiUserData.STATUS_CERTIFICATION_ADULT || status == AntiUserData.STATUS_CERTIFICATION_MINOR) {
								userData.setAge(age);
								userData.setInWhiteList(inWhiteList);
								userData.setCertificationStatus(status);
								userData.setCertificationTime(System.currentTimeMillis());
								userData.setPlayerType(AntiUserData.PlayerType.Formal);

								saveUser(UserDataManager.this);

								callback.onResult(200, "");
							} else {
								callback.onResult(-1, "");
							}
						} else {
							callback.onResult(-1, "");
						}
					} catch (Exception e) {
						callback.onResult(-1, "");
						YLog.e("[Yodo1AntiAddiction][UserDataManager]", e);
					}
				} else {
					callback.onResult(-1, "");
				}
			}
		};
		String url = AntiApiUrls.serviceUrl + "/certification/info";
		try {
			JSONObject postData = new JSONObject();
			postData.put("idCard", idCard);
			postData.put("name", userName);
			Yodo1HttpManage.getInstance().post(url, nets.getHeaders(), postData.toString(), "application/json",
					new CertificationVerifyListener(nets, resultCallback));
		} catch (Exception e) {
			YLog.e("[Yodo1AntiAddiction][Yodo1AntiAddictionNets]", e);
		}
	}

	/**
	 * Returns true only when the loaded rule's switch is on and the user is not a Formal adult. If
	 * the rule is missing, the exception is logged and the result is false; for example, a
	 * switched-on rule with a Guest user gives true.
	 */
	public final boolean checkNeedAntiAddiction() {
		boolean needAntiAddiction = false;
		try {
			needAntiAddiction = AntiManager.getInstance().getRule().isSwitchStatus();
		} catch (AntiStateException error) {
			YLog.e("[Yodo1AntiAddiction][UserDataManager]",
					"" + ", checkNeedAntiAddiction error, get rule miss, " + error.getMessage());
		}
		if (needAntiAddiction) {
			if (userData.getPlayerType() == AntiUserData.PlayerType.Formal && userData.getCertificationStatus() == AntiUserData.STATUS_CERTIFICATION_ADULT) {
				needAntiAddiction = false;
			} else {
				needAntiAddiction = true;
			}
		}
		return needAntiAddiction;
	}

	/**
	 * Upserts the manager's userData into the AntiUser table, keyed by account id, app key and
	 * publish code. A lookup finds an existing row, and the current in-memory values are then
	 * written by update or insert.
	 */
	public static void saveUser(UserDataManager userDataManager) {
		final String userId = userDataManager.userData.getAccountId();
		final String appKey = SettingManager.getInstance().appSetting.appKey;
		final String publishCode = SettingManager.getInstance().appSetting.publishChannelCode;

		AntiUserData user = null;

		// The lookup runs when at least one key is non-empty; if all three are empty, user stays
		// null and the insert branch runs.
		if (!TextUtils.isEmpty(userId) || !TextUtils.isEmpty(appKey) || !TextUtils.isEmpty(publishCode)) {
			String sql = "select * from AntiUser where accountId=? and appKey=? and publishCode=?";
			ArrayList<HashMap<String, String>> dataArr = AntiDatabaseManager.getInstance().query(sql,
					new String[] { userId, appKey, publishCode });
			if (dataArr.size() > 0) {
				// With duplicate rows only a warning is logged; the first row decides, and the
				// update below matches every row with the same keys.
				if (dataArr.size() > 1) {
					YLog.e("[Yodo1AntiAddiction][UserSQLFunction]",
							"query localDB warning, user not-only, accountId=" + userId + ", appkey=" + appKey
									+ ", publish=" + publishCode);
				}
				Map<String, String> map = dataArr.get(0);
				final String accountIdDB = map.get("accountId");
				final String yidDB = map.get("yid");
				final String uidDB = map.get("uid");
				final String certificationStatusDB = map.get("certification_status");
				final String certificationTimeDB = map.get("certification_time");
				final String ageDB = map.get("age");
				final String inWhiteListDB = map.get("inWhiteList");
				final String playerTypeDB = map.get("playerType");
				// The row counts as existing only if it has a non-empty accountId; the rebuilt
				// object is used only to choose update over insert.
				if (!TextUtils.isEmpty(accountIdDB)) {
					user = new AntiUserData();
					user.setAccountId(accountIdDB);
					user.setYid(yidDB);
					user.setUid(uidDB);
					user.setCertificationStatus(certificationStatusDB);
					user.setCertificationTime(certificationTimeDB);
					user.setAge(ageDB);
					user.setPlayerType(playerTypeDB);
					user.setInWhiteList(inWhiteListDB);
				}

			} else {
				YLog.w("[Yodo1AntiAddiction][UserSQLFunction]", "query localDB warning, user not-exist, accountId="
						+ userId + ", appkey=" + appKey + ", publish=" + publishCode);
			}
		}
		if (user != null) {
			String updateUserSql = "update AntiUser" + " set yid=?,"
					+ " uid=?,"
					+ " age=?,"
					+ " certification_status=?,"
					+ " certification_time=?,"
					+ " inWhiteList=?,"
					+ " playerType=?"
					+ " where accountId=? and appKey=? and publishCode=?";

			AntiUserData currentUser = userDataManager.userData;
			String yid = currentUser.getYid();
			String uid = currentUser.getUid();
			int age = currentUser.getAge();
			int certificationStatus = currentUser.getCertificationStatus();
			long certificationTime = currentUser.getCertificationTime();
			boolean inWhiteList = currentUser.isInWhiteList();
			int playerType = currentUser.getPlayerType().value();

			// All values except the strings are sent as text, and the three key values come from
			// the values read at the start, not from currentUser again.
			final Object[] args = new Object[] { yid, uid, age + "", certificationStatus + "",
					certificationTime + "", inWhiteList + "", playerType + "", userId, appKey, publishCode };
			AntiDatabaseManager.getInstance().update(updateUserSql, args);

		} else {
			// Insert runs when no usable row was found, so each key triple gets its first row
			// here.
			String insertUserSql = "insert into AntiUser(accountId,yid,uid,appKey,publishCode,age,certification_status,"
					+ "certification_time,inWhiteList,playerType) values (?,?,?,?,?,?,?,?,?,?)";

			AntiUserData currentUser = userDataManager.userData;
			String yid = currentUser.getYid();
			String uid = currentUser.getUid();
			int age = currentUser.getAge();
			int certificationStatus = currentUser.getCertificationStatus();
			long certificationTime = currentUser.getCertificationTime();
			boolean inWhiteList = currentUser.isInWhiteList();
			int playerType = currentUser.getPlayerType().value();

			final Object[] adduser_args = new Object[] { userId, yid, uid, appKey, publishCode, "" + age,
					certificationStatus + "", certificationTime + "", inWhiteList + "", playerType + "" };
			AntiDatabaseManager.getInstance().update(insertUserSql, adduser_args);
		}
	}

}
