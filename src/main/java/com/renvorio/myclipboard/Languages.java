package com.renvorio.myclipboard;

import java.util.ArrayList;

/**
 * Languages offered for translation. Both lists keep the order of the constants, so an index in
 * one names the same language in the other.
 */
public class Languages {

	public enum Langs {
		RUSSIAN("Русский", "ru"),
		ENGLISH("Английский", "en"),
		UKRAINIAN("Украинский", "uk"),
		GERMAN("Немецкий", "de"),
		FRENCH("Французский", "fr"),
		SPANISH("Испанский", "es"),
		ITALIAN("Итальянский", "it");

		private final String name;
		private final String abbreviation;

		Langs(String name, String abbreviation) {
			this.name = name;
			this.abbreviation = abbreviation;
		}

		/** Display name, in Russian. */
		public String getName() {
			return name;
		}

		/** The translation service's code of the language, e.g. "ru". */
		public String getAbbreviation() {
			return abbreviation;
		}
	}

	public static ArrayList<Langs> getAllLangs() {
		ArrayList<Langs> langs = new ArrayList<Langs>();
		for (Langs l : Langs.values())
			langs.add(l);
		return langs;
	}

	public static ArrayList<String> getAllLangsName() {
		ArrayList<String> names = new ArrayList<String>();
		for (Langs l : Langs.values())
			names.add(l.getName());
		return names;
	}
}
