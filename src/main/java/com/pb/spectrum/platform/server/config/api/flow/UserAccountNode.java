package com.pb.spectrum.platform.server.config.api.flow;

import com.pb.spectrum.api.persistence.Id;
import com.pb.spectrum.api.persistence.NodeEntity;

/**
 * A user as the flow graph knows it: the {@code platform_UserAccount} node at the end of a flow's
 * {@code checkedOut} edge, holding only the user's name.
 */
@NodeEntity(name = "platform_UserAccount")
public class UserAccountNode {

	@Id
	private String name;

	public UserAccountNode() {
	}

	public UserAccountNode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
