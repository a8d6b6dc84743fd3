// Stand-in for the union SDK's role report, which the host hands to the plug-in.
package com.obvadex.union.api;

public class RoleInfo {
	private final String serverId;
	private final String serverName;
	private final String roleId;
	private final String roleName;
	private final String roleLevel;

	public RoleInfo(String serverId, String serverName, String roleId, String roleName, String roleLevel) {
		this.serverId = serverId;
		this.serverName = serverName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}
}
