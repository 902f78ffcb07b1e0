package com.pb.spectrum.api.datetime.jaxb;

import java.util.Locale;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Carries a {@link Locale} as its language tag, such as en-US; en_US is read as well.
 */
public class LocaleXmlAdapter extends XmlAdapter<String, Locale> {

	@Override
	public Locale unmarshal(String tag) {
		return tag == null ? null : Locale.forLanguageTag(tag.replace('_', '-'));
	}

	@Override
	public String marshal(Locale locale) {
		return locale == null ? null : locale.toLanguageTag();
	}
}
