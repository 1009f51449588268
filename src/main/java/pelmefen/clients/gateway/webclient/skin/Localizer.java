package pelmefen.clients.gateway.webclient.skin;

import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

import pelmefen.clients.gateway.xml.XmlUtils;

/**
 * Translation handler for the application.
 */
public final class Localizer {

	/**
	 * Currently available localized values.
	 */
	private static final Properties localized;

	/**
	 * Default localization for all event types.
	 */
	private static final Properties defaults;
    
    /**
     * Current (default) locale.
     */
    private static Locale locale = Locale.getDefault();

	static {
		localized = new Properties();
		defaults = new Properties();

		// Defaults load first and are never cleared. Any key missing from a translation therefore
		// still resolves through getString.
		loadResource("Language.resx", Localizer.defaults);
        setLanguage(Localizer.locale.getLanguage());
	}

	private Localizer() {
	}
	
    /**
     * @return Current locale
     */
    public static Locale getLocale() {
        return Localizer.locale;
    }

	/**
	 * Loads in a new language resource file.
	 *
     * <p>The current translations are always cleared. If lang is null, nothing else is done.</p>
	 * @param lang A string containing two letters and separated by a hyphen where the first part means
     *          the language (for example "fi") and the second means the country (for example "FI"), for example
     *          "fi-FI"
	 */
	public static void setLanguage(final String lang) {
        // Translations are cleared first so keys from the previous language cannot remain. For a
        // null lang, the locale keeps its previous value.
        Localizer.localized.clear();

        if (lang != null) {
            if (lang.indexOf('-') == -1)
                Localizer.locale = new Locale(lang);
            else {
                // Only the first two parts are used. For example, "fi-FI" gives Locale("fi",
                // "FI").
                String [] parts = lang.split("-");
                Localizer.locale = new Locale(parts[0], parts[1]);
            }
            
            // Plain "en" loads no file, because the defaults serve it. "en-US" still looks for
            // "Language.en-US.resx".
            if (!lang.equals("en")) {
                String resourceId = "Language." + lang + ".resx";
                Localizer.loadResource(resourceId, Localizer.localized);
            }
        }
	}

	/**
	 * Returns the string corresponding a specified key.
	 *
	 * <p>If string is not found from the currently loaded translation file, backup from english
	 * defaults is used.
	 * </p>
	 *
	 * @param key Key for which the translation is queried.
	 * @return Currently set translated string value corresponding the key.
	 */
	public static String getString(String key) {
		String s = Localizer.localized.getProperty(key);

		if (s != null)
			return s;
		
		// Returns null when neither table has the key.
		return Localizer.defaults.getProperty(key);
	}

	/**
	 * Loads given resource bundle into the target properties.
	 *
	 * <p>If for some reason the resource bundle cannot be loaded, this method logs it and returns.
	 * </p>
	 *
	 * @param resourceId Name of the resource file to load
	 * @param target Properties that will contain the loaded translations
	 */
	private static void loadResource(String resourceId, Properties target) {
		// The name is resolved from the class loader root. A missing file is logged as info, and a
		// parse failure is logged as an error. Entries stored before a failure stay in target,
		// because the handler writes them directly.
		InputStream is = Localizer.class.getClassLoader().getResourceAsStream(resourceId);

		if (is != null) {
			try {
				XmlUtils.parse(is, new PropertiesHandler(target));
				Skin.logInfo("Translation file loaded: " + resourceId);
			}
			catch (Exception ex) {
				Skin.logError("Failed to load translation file: " + resourceId, ex);
			}
		}
		else
			Skin.logInfo("Could not find translation file: " + resourceId);
	}

}
