/*
 * Carries one SHARE_FAVORITE_LOADING row as three nullable strings: a type name, a bottom image
 * URL and a bottom link.
 */
package ca.telnora.muskoka.model;

public class ShareFavoriteLoading {
    private String type_name;
    private String bottom_img_url;
    private String bottom_link;

    public ShareFavoriteLoading() {
    }

    /**
     * Argument order follows the table's column order, which ShareFavoriteLoadingDao.readEntity
     * relies on when it passes cursor columns 0 to 2.
     */
    public ShareFavoriteLoading(String type_name, String bottom_img_url, String bottom_link) {
        this.type_name = type_name;
        this.bottom_img_url = bottom_img_url;
        this.bottom_link = bottom_link;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getBottom_img_url() {
        return bottom_img_url;
    }

    public void setBottom_img_url(String bottom_img_url) {
        this.bottom_img_url = bottom_img_url;
    }

    public String getBottom_link() {
        return bottom_link;
    }

    public void setBottom_link(String bottom_link) {
        this.bottom_link = bottom_link;
    }
}
