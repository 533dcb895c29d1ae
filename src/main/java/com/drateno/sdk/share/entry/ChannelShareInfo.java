/*
 * A mutable bean describing one share: a title, a description, a link, an image path and an int
 * channel, plus QR, icon and composite-image fields and a moments flag. It does no checking of its
 * own. Every field starts at its Java default of null, 0 or false, and callers read values back
 * through the getters.
 */
package com.drateno.sdk.share.entry;

public class ChannelShareInfo {
    private String title;
    private String desc;
    private String shareUrl;
    private String imgPath;
    private String qrShareLogo;
    private String iconName;
    private String qrText;
    private int shareChannel;
    private boolean needCompositeImg;
    private boolean isShareMoments;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getQrShareLogo() {
        return qrShareLogo;
    }

    public String getIconName() {
        return iconName;
    }

    public String getQrText() {
        return qrText;
    }

    public int getShareChannel() {
        return shareChannel;
    }

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }

    public boolean isNeedCompositeImg() {
        return needCompositeImg;
    }

    public void setIsShareMoments(boolean isShareMoments) {
        this.isShareMoments = isShareMoments;
    }

    @Override
    public String toString() {
        // The text lists only title, desc, shareUrl, imgPath, shareChannel and isShareMoments. The
        // QR, icon and composite-image fields never appear in it.
        return "ChannelShareInfo{title=" + title + ", desc=" + desc + ", shareUrl=" + shareUrl + ", imgPath=" + imgPath
                + ", shareChannel=" + shareChannel + ", isShareMoments=" + isShareMoments + "}";
    }
}
