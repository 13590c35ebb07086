/*
 * Holds one text to translate together with its source and target languages, its translated result
 * and two flags. The constructor sets only the original text and the two languages. The result
 * starts empty and the flags start false, and they change only through their setters. translate
 * computes nothing and returns the stored translated text.
 */
package com.renvorio.myclipboard;

public class OneTextTranslate {

	private String 			textOrigin 				= "";
	private String 			textTranslated 			= "";
	private boolean 		isTranslated 			= false;	
	/**
	 * These stay null only until the constructor assigns the given languages, which may themselves
	 * be null.
	 */
	private Languages.Langs	langFrom 				= null;
	private Languages.Langs	langTo 					= null;
	private boolean         isAutodeterminateLang   = false;

	
	public OneTextTranslate (String textOrig, Languages.Langs langFrom, Languages.Langs langTo){
		setLangFrom(langFrom);
		setLangTo(langTo);
		setTextOrigin(textOrig);
	}
	
	public String translate(){
		return textTranslated;
	}

	public Languages.Langs getLangFrom() {
		return langFrom;
	}

	public void setLangFrom(Languages.Langs langFrom) {
		this.langFrom = langFrom;
	}

	public Languages.Langs getLangTo() {
		return langTo;
	}

	public void setLangTo(Languages.Langs langTo) {
		this.langTo = langTo;
	}

	public String getTextOrigin() {
		return textOrigin;
	}

	public void setTextOrigin(String textOrigin) {
		this.textOrigin = textOrigin;
	}

	public String getTextTranslated() {
		return textTranslated;
	}

	public void setTextTranslated(String textTranslated) {
		this.textTranslated = textTranslated;
	}

	public boolean isTranslated() {
		return isTranslated;
	}

	public void setTranslated(boolean isTranslated) {
		this.isTranslated = isTranslated;
	}

	public boolean isAutodeterminateLang() {
		return isAutodeterminateLang;
	}

	public void setAutodeterminateLang(boolean isAutodeterminateLang) {
		this.isAutodeterminateLang = isAutodeterminateLang;
	}
	
}
