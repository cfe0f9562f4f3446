/*
 * Role login data from onLoginRole, including the level passed to gamedreamerSaveRoleName.
 */
package com.velnovo.girlgz;

import java.io.Serializable;

public class RoleLoginBean implements Serializable {

	private static final long serialVersionUID = 8093094488961563208L;
	public String roleId;
    public String serverId;
    public String roleName;
    public String roleLevel;
}
