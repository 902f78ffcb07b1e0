package com.pb.spectrum.platform.server.common.jaxb;

import java.math.BigDecimal;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Carries a {@link BigDecimal} as its plain digits, never in exponent form.
 */
public class BigDecimalAdapter extends XmlAdapter<String, BigDecimal> {

	@Override
	public BigDecimal unmarshal(String value) {
		return value == null ? null : new BigDecimal(value);
	}

	@Override
	public String marshal(BigDecimal value) {
		return value == null ? null : value.toPlainString();
	}
}
