/*
 * Holds one app-list entry's name, two links and an icon address as strings, each read and written
 * through a plain getter and setter with no checks; all are null until set.
 */
package unnamed;

public class AppItem {

    private String name;
    private String link;
    private String accountLink;
    private String iconUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAccountLink() {
        return accountLink;
    }

    public void setAccountLink(String accountLink) {
        this.accountLink = accountLink;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
