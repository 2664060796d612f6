package barc.crop.khamari2.model;

/**
 * One infographic of the server's active list, with its preview image and its PDF file.
 */
public class InfoGraphModel {
    private String title;
    private String note;
    private String previewUrl;
    private String fileUrl;

    public InfoGraphModel(String title, String note, String previewUrl, String fileUrl) {
        this.title = title;
        this.note = note;
        this.previewUrl = previewUrl;
        this.fileUrl = fileUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
