package app.logo;

/** The cover screen's model object: the data it needs comes from the server. */
public class LogoData {
}
