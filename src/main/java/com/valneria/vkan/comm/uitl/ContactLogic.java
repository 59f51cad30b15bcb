package com.valneria.vkan.comm.uitl;

import android.icu.text.Transliterator;
import android.os.Build;

import com.valneria.vkan.domain.contact.ContactDomain;

import java.util.Locale;

/**
 * Spells a contact's name in Latin letters (pinyin for Chinese names) for sorting and the side bar
 * letter index. Uses the platform's Han-Latin transliterator where there is one (API 29+); elsewhere
 * the name is kept as written, so a Chinese name goes under "#".
 */
public class ContactLogic {

	private static Transliterator sToLatin;

	/**
	 * Sets the contact's Latin spelling and first letter, and returns the same contact.
	 */
	public static ContactDomain pyFormat(ContactDomain contact) {
		String name = contact.name == null ? "" : contact.name.trim();
		String latin = toLatin(name);
		contact.setQpNameStr(latin);
		char first = latin.isEmpty() ? '#' : Character.toUpperCase(latin.charAt(0));
		contact.setFirstLetter(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
		return contact;
	}

	private static synchronized String toLatin(String name) {
		if (Build.VERSION.SDK_INT >= 29) {
			if (sToLatin == null) {
				sToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
			}
			return sToLatin.transliterate(name).replace(" ", "").toLowerCase(Locale.US);
		}
		return name.toLowerCase(Locale.US);
	}
}
