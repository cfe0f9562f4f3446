/*
 * Role creation data parsed from onCreateRole params: role id, server id and name.
 */
package com.velnovo.girlgz;

import java.io.Serializable;

public class CreateRoleBean implements Serializable {

	private static final long serialVersionUID = 1238889332511082670L;
	public String roleId;
    public String serverId;
    public String roleName;
}
