/*
 * Shows the share flow for the built-in adapter. It reads the share-channel bitmask into a list of
 * platform types. With one type it shares straight away; with several it opens a picker dialog
 * whose selection runs the same steps. Each path can mark the moments flag, compose a poster image
 * once storage permission is held, and then dispatch. Dispatch goes to the factory adapter
 * registered for that type's code, or else to the base class's system fallback. Failures and
 * cancellation reach the callback with code 2 or 0.
 */
package com.drateno.sdk.share;

import android.Manifest;
import android.app.Activity;

import com.drateno.android.sdk.helper.ShareHelper;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPermissionUtils;
import com.drateno.android.sdk.view.ShareChannelDialog;
import com.drateno.sdk.share.callback.Yodo1ShareCallback;
import com.drateno.sdk.share.constants.Yodo1SNSType;
import com.drateno.sdk.share.entry.ChannelShareInfo;

import java.util.ArrayList;

public class ShareAdapterDrateno extends ShareAdapterBase {

    @Override
    public boolean hasShowShare() {
        return true;
    }

    @Override
    public String getShareCode() {
        // The factory registers this adapter under "Drateno" and always appends that name to its
        // load list.
        return "Drateno";
    }

    /**
     * Builds a poster from the info's image, QR logo, icon name, share URL and QR text for the
     * given type, and returns the file path made by ShareHelper; exceptions propagate to the
     * caller.
     */
    private String compositeImagePath(Activity activity, ChannelShareInfo channelShareInfo, Yodo1SNSType snsType) {
        ShareHelper shareHelper = ShareHelper.getInstance();
        String imgPath = shareHelper.createPosterPath(activity, channelShareInfo.getImgPath(), channelShareInfo.getQrShareLogo(), channelShareInfo.getIconName(), channelShareInfo.getShareUrl(), channelShareInfo.getQrText(),snsType);
        return imgPath;
    }


    @Override
    public void showShare(Activity activity, ChannelShareInfo channelShareInfo, Yodo1ShareCallback shareCallback) {

        // A bitmask of 0 or one with no known bits gives an empty list and falls to the error
        // branch at the end.
        ArrayList<Yodo1SNSType> channels = parseShareChannels(channelShareInfo.getShareChannel());
        if (channels.size() > 0) {
            // Exactly one type skips the dialog. For example, a mask with only the QQ bit shares
            // to QQ directly.
            if (channels.size() == 1) {
                Yodo1SNSType snsType = channels.get(0);
                YLog.d("ShareAdapterYodo1", "跳到指定分享 - " + snsType);
                // The moments flag is set on the shared info object itself, so it stays set for
                // whoever uses that object afterwards.
                if (snsType == Yodo1SNSType.Yodo1SNSTypeWeixinMoments) {
                    channelShareInfo.setIsShareMoments(true);
                }

                if (channelShareInfo.isNeedCompositeImg()) {
                    //调用合成图片的方法
                    boolean permissionsNeeded = requestStoragePermission(activity);
                    if (permissionsNeeded) {
                        YLog.d("ShareAdapterYodo1", "permission not granted.");
                        if (shareCallback != null) {
                            shareCallback.onResult(2, "permission not granted.", snsType);
                        }
                        return;
                    } else {
                        try {
                            // On success the image path in the info is replaced by the composed
                            // poster path before dispatch.
                            String filepath = compositeImagePath(activity, channelShareInfo, snsType);
                            YLog.d("ShareAdapterYodo1", "分享图片的路径：  - " + filepath);
                            channelShareInfo.setImgPath(filepath);
                        } catch (Exception e) {
                            YLog.d("ShareAdapterYodo1", e);
                            if (shareCallback != null) {
                                shareCallback.onResult(2, "图片处理失败", snsType);
                            }
                            return;
                        }
                    }
                }
                // Reached only when no composition was needed or it succeeded.
                dispatchShare(activity, snsType, channelShareInfo, shareCallback);
            } else {
                YLog.d("ShareAdapterYodo1", "打开分享对话框" + channels.size());
                // The dialog lists the parsed types in list order and repeats the single-type
                // steps for whichever one the user picks.
                ShareChannelDialog dialog = new ShareChannelDialog(activity, channels) {
                    @Override
                    public void onChannelSelected(Yodo1SNSType snsType) {
                        // The dialog is closed before any permission request or composition, so a
                        // failure callback arrives with no dialog on screen.
                        dismiss();
                        YLog.d("ShareAdapterYodo1", "点击调到指定分享 - " + snsType);

                        if (snsType == Yodo1SNSType.Yodo1SNSTypeWeixinMoments) {
                            channelShareInfo.setIsShareMoments(true);
                        }

                        if (channelShareInfo.isNeedCompositeImg()) {
                            //调用合成图片的方法
                            boolean permissionsNeeded = requestStoragePermission(activity);
                            if (permissionsNeeded) {
                                YLog.d("ShareAdapterYodo1", "permission not granted.");
                                if (shareCallback != null) {
                                    shareCallback.onResult(2, "permission not granted.", snsType);
                                }
                                return;
                            } else {
                                try {
                                    String filepath = compositeImagePath(activity, channelShareInfo, snsType);
                                    YLog.d("ShareAdapterYodo1", "分享图片的路径：  - " + filepath);
                                    channelShareInfo.setImgPath(filepath);
                                } catch (Exception e) {
                                    YLog.d("ShareAdapterYodo1", e);
                                    if (shareCallback != null) {
                                        shareCallback.onResult(2, "图片处理失败", snsType);
                                    }
                                    return;
                                }
                            }
                        }

                        dispatchShare(activity, snsType, channelShareInfo, shareCallback);
                    }
                };
                // Closing the dialog without a pick reports code 0 with "cancel" and the None type
                // instead of a specific one.
                dialog.setCancelListener(new ShareChannelDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                        if (shareCallback != null) {
                            shareCallback.onResult(0, "cancel", Yodo1SNSType.Yodo1SNSTypeNone);
                        }
                    }
                });
                dialog.show();
            }

        } else {
            // The empty-list case logs the raw mask value and reports code 2 with a null type,
            // since no platform was selected.
            String str = "不支持此类型分享,请正确设置info内ShareChannel的值.info.getShareChannel() = " + channelShareInfo.getShareChannel();
            YLog.e("ShareAdapterYodo1", str);
            if (shareCallback != null) {
                shareCallback.onResult(2, "没有可以用于分享的客户端平台", null);
            }
        }
    }

    private void dispatchShare(Activity activity, Yodo1SNSType snsType, ChannelShareInfo channelShareInfo, Yodo1ShareCallback shareCallback) {
        // A dedicated adapter is looked up by the type's code on each dispatch, so adapters the
        // factory registered later are picked up.
        ShareAdapterBase sdk = Yodo1ShareAdapterFactory.getInstance().getShareAdapter(snsType.getCode());
        if (sdk != null) {
            sdk.shareTo(activity, snsType, channelShareInfo, shareCallback);
        } else {
            // This class does not override shareTo, so this runs the base version, which tries the
            // "AndroidSystem" adapter and otherwise reports code 2.
            shareTo(activity, snsType, channelShareInfo, shareCallback);
        }
    }

    /**
     * Tests each known type against the mask and adds it when all of that type's bits are present.
     * The list order (moments, contacts, QQ, Weibo, Facebook, Instagram, Twitter, Messager) sets
     * the dialog order.
     */
    private ArrayList<Yodo1SNSType> parseShareChannels(int integer) {
        ArrayList<Yodo1SNSType> plaformList = new ArrayList<Yodo1SNSType>();
        if ((integer & Yodo1SNSType.Yodo1SNSTypeWeixinMoments.getValue()) == Yodo1SNSType.Yodo1SNSTypeWeixinMoments.getValue())
            plaformList.add(Yodo1SNSType.Yodo1SNSTypeWeixinMoments);
        if ((integer & Yodo1SNSType.Yodo1SNSTypeWeixinContacts.getValue()) == Yodo1SNSType.Yodo1SNSTypeWeixinContacts.getValue())
            plaformList.add(Yodo1SNSType.Yodo1SNSTypeWeixinContacts);
        if ((integer & Yodo1SNSType.Yodo1SNSTypeTencentQQ.getValue()) == Yodo1SNSType.Yodo1SNSTypeTencentQQ.getValue())
            plaformList.add(Yodo1SNSType.Yodo1SNSTypeTencentQQ);
        if ((integer & Yodo1SNSType.Yodo1SNSTypeSinaWeibo.getValue()) == Yodo1SNSType.Yodo1SNSTypeSinaWeibo.getValue())
            plaformList.add(Yodo1SNSType.Yodo1SNSTypeSinaWeibo);
        if ((integer & Yodo1SNSType.Yodo1SNSTypeFacebook.getValue()) == Yodo1SNSType.Yodo1SNSTypeFacebook.getValue())
            plaformList.add(Yodo1SNSType.Yodo1SNSTypeFacebook);
        if ((integer & Yodo1SNSType.Yodo1SNSTypeInstagram.getValue()) == Yodo1SNSType.Yodo1SNSTypeInstagram.getValue())
            plaformList.add(Yodo1SNSType.Yodo1SNSTypeInstagram);
        if ((integer & Yodo1SNSType.Yodo1SNSTypeTwitter.getValue()) == Yodo1SNSType.Yodo1SNSTypeTwitter.getValue())
            plaformList.add(Yodo1SNSType.Yodo1SNSTypeTwitter);
        if ((integer & Yodo1SNSType.Yodo1SNSTypeMessager.getValue()) == Yodo1SNSType.Yodo1SNSTypeMessager.getValue())
            plaformList.add(Yodo1SNSType.Yodo1SNSTypeMessager);

        // Only an exact match with the All value replaces the list, giving all eight types with
        // contacts placed before moments; a mask holding extra bits beyond All keeps the per-bit
        // result.
        if (integer == Yodo1SNSType.Yodo1SNSTypeAll.getValue()) {
            plaformList.clear();
            plaformList.add(Yodo1SNSType.Yodo1SNSTypeWeixinContacts);
            plaformList.add(Yodo1SNSType.Yodo1SNSTypeWeixinMoments);
            plaformList.add(Yodo1SNSType.Yodo1SNSTypeTencentQQ);
            plaformList.add(Yodo1SNSType.Yodo1SNSTypeSinaWeibo);
            plaformList.add(Yodo1SNSType.Yodo1SNSTypeFacebook);
            plaformList.add(Yodo1SNSType.Yodo1SNSTypeInstagram);
            plaformList.add(Yodo1SNSType.Yodo1SNSTypeTwitter);
            plaformList.add(Yodo1SNSType.Yodo1SNSTypeMessager);
        }

        return plaformList;
    }

    private boolean requestStoragePermission(Activity activity) {
        // Composing a poster writes an image file, so both read and write external-storage
        // permissions are checked together.
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!YPermissionUtils.hasPermission(activity, permissions)) {
            YPermissionUtils.request(activity, permissions);
            // Returns true to mean "permission still needed", the reverse of a has-permission
            // check; callers abort on true.
            return true;
        } else {
            return false;
        }
    }
}
