/*
 * Holds one agro service as four strings set by the constructor. Title, preview image URL and web
 * page URL are read through getters.
 */
package barc.crop.khamari2.model;

/**
 * One agro service of the server's active list.
 */
public class AgroServiceModel {
    private String title;
    private String note;
    private String previewUrl;
    private String webUrl;

    public AgroServiceModel(String title, String note, String previewUrl, String webUrl) {
        this.title = title;
        this.note = note;
        this.previewUrl = previewUrl;
        this.webUrl = webUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
