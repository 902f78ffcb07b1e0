package com.pb.spectrum.platform.server.common.security.acl;

/**
 * The permissions of an ACL entry, each a bit of the permission mask.
 */
public enum SpectrumPermission {
	READ(1), WRITE(2), CREATE(4), DELETE(8), EXECUTE(32);

	private final int mask;

	SpectrumPermission(int mask) {
		this.mask = mask;
	}

	public int getMask() {
		return mask;
	}
}
