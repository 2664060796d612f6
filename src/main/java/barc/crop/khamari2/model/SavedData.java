package barc.crop.khamari2.model;

/**
 * A saved link: its row id in DatabaseHandler, the name it is listed under and the link itself.
 */
public class SavedData {
    private int id;
    private String name;
    private String link;

    public SavedData(int id, String name, String link) {
        this.id = id;
        this.name = name;
        this.link = link;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
