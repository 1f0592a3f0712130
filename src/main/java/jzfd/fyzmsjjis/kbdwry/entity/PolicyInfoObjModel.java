/*
 * Holds one record's fields: a numeric id, a uid, content text, a channel id, name and type, a
 * page address and a creation date, with every field a string except the id.
 */
package jzfd.fyzmsjjis.kbdwry.entity;

public final class PolicyInfoObjModel {
    private int id;
    /**
     * Every string field starts as an empty string and id as 0, so the getters return non-null
     * values unless a setter is given null.
     */
    private String privUid = "";
    private String privContent = "";
    private String channelId = "";
    private String channelName = "";
    private String channelType = "";
    private String pageUrl = "";
    /**
     * createDate is kept as raw text and is never parsed or checked here.
     */
    private String createDate = "";

    public final String getChannelId() {
        return channelId;
    }

    public final String getChannelName() {
        return channelName;
    }

    public final String getChannelType() {
        return channelType;
    }

    public final String getCreateDate() {
        return createDate;
    }

    public final int getId() {
        return id;
    }

    public final String getPageUrl() {
        return pageUrl;
    }

    public final String getPrivContent() {
        return privContent;
    }

    public final String getPrivUid() {
        return privUid;
    }

    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public final void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public final void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public final void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public final void setPrivContent(String privContent) {
        this.privContent = privContent;
    }

    public final void setPrivUid(String privUid) {
        this.privUid = privUid;
    }

    /**
     * Prints only pageUrl, so when PolicyInfoModel.toString embeds this object, the output shows
     * that one field and leaves out the content and channel details.
     */
    @Override
    public String toString() {
        return "PolicyInfoObjModel(pageUrl='" + pageUrl + "')";
    }
}
