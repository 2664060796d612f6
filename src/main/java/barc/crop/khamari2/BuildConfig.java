package barc.crop.khamari2;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "barc.crop.khamari2";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 51;
  public static final String VERSION_NAME = "5.1";
}
