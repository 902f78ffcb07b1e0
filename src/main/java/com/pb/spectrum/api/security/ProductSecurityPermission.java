package com.pb.spectrum.api.security;

import com.pb.spectrum.platform.server.common.security.acl.SpectrumPermission;

import java.util.Arrays;

/**
 * The permissions of the product API, each the bit of its {@link SpectrumPermission}.
 */
public enum ProductSecurityPermission {
	READ(SpectrumPermission.READ), WRITE(SpectrumPermission.WRITE), CREATE(SpectrumPermission.CREATE),
	DELETE(SpectrumPermission.DELETE), EXECUTE(SpectrumPermission.EXECUTE);

	private final int mask;

	ProductSecurityPermission(SpectrumPermission permission) {
		this.mask = permission.getMask();
	}

	/**
	 * The mask holding each of the permissions.
	 */
	public static int convert(ProductSecurityPermission[] permissions) {
		return Arrays.stream(permissions).mapToInt(p -> p.mask).reduce(0, (a, b) -> a | b);
	}

	/**
	 * The permissions whose bits the mask holds.
	 */
	public static ProductSecurityPermission[] convert(int mask) {
		return Arrays.stream(values()).filter(p -> (mask & p.mask) != 0).toArray(ProductSecurityPermission[]::new);
	}
}
