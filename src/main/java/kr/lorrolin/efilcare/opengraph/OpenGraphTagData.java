/*
 * Holds six Open Graph values read from a page: image, description, url, title, site name and
 * type. The no-argument constructor starts every field as an empty string, and the parser
 * overwrites fields through the setters. equals, hashCode and toString cover all six fields, so
 * two instances compare by value.
 */
package kr.lorrolin.efilcare.opengraph;

import kotlin.jvm.internal.Intrinsics;

public final class OpenGraphTagData {
    private String description;
    private String image;

    private String title;
    private String type;
    private String url;
    private String siteName;

    /**
     * Parameters come in the order image, description, url, title, siteName, type, which differs
     * from the field declarations. Positional callers must follow this order.
     */
    public OpenGraphTagData(String image, String description, String url, String title, String siteName, String type) {
        this.image = image;
        this.description = description;
        this.url = url;
        this.title = title;
        this.siteName = siteName;
        this.type = type;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setType(String str) {
        this.type = str;
    }

    public final void setUrl(String str) {
        this.url = str;
    }

    /**
     * Empty strings rather than null mean a property the page lacks reads as "".
     */
    public OpenGraphTagData() {
        this("", "", "", "", "", "");
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    public final void setImage(String str) {
        this.image = str;
    }

    public final void setSiteName(String str) {
        this.siteName = str;
    }

    @Override
    public String toString() {
        return "OpenGraphTagData(image=" + this.image + ", description=" + this.description + ", url=" + this.url + ", title=" + this.title + ", siteName=" + this.siteName + ", type=" + this.type + ")";
    }

    @Override
    public int hashCode() {
        // Computes ((((image·31 + description)·31 + url)·31 + title)·31 + siteName)·31 + type,
        // with null counting as 0 and int overflow wrapping. A default instance hashes to 0
        // because "".hashCode() is 0.
        String str = this.image;
        int i = 0;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.description;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.url;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.title;
        int hashCode4 = (hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 31;
        String str5 = this.siteName;
        int hashCode5 = (hashCode4 + (str5 != null ? str5.hashCode() : 0)) * 31;
        String str6 = this.type;
        if (str6 != null) {
            i = str6.hashCode();
        }
        return hashCode5 + i;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OpenGraphTagData) {
                OpenGraphTagData openGraphTagData = (OpenGraphTagData) obj;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so
                // fields compare by content. The fields compared are the same six that hashCode
                // uses.
                if (Intrinsics.areEqual(this.image, openGraphTagData.image) && Intrinsics.areEqual(this.description, openGraphTagData.description) && Intrinsics.areEqual(this.url, openGraphTagData.url) && Intrinsics.areEqual(this.title, openGraphTagData.title) && Intrinsics.areEqual(this.siteName, openGraphTagData.siteName) && Intrinsics.areEqual(this.type, openGraphTagData.type)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
