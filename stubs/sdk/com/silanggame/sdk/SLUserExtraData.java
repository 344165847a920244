// Stand-in for the game SDK's role data sent with submitExtraData.
package com.silanggame.sdk;

public class SLUserExtraData {
	private int dataType, moneyNum;
	private String serverID, serverName, roleID, roleName, roleCTime, roleLevel;

	public void setDataType(int v) { dataType = v; }
	public void setServerID(String v) { serverID = v; }
	public void setServerName(String v) { serverName = v; }
	public void setRoleID(String v) { roleID = v; }
	public void setRoleName(String v) { roleName = v; }
	public void setRoleCTime(String v) { roleCTime = v; }
	public void setRoleLevel(String v) { roleLevel = v; }
	public void setMoneyNum(int v) { moneyNum = v; }

	@Override
	public String toString() {
		return "dataType=" + dataType + ", serverID=" + serverID + ", serverName=" + serverName
				+ ", roleID=" + roleID + ", roleName=" + roleName + ", roleCTime=" + roleCTime
				+ ", roleLevel=" + roleLevel + ", moneyNum=" + moneyNum;
	}
}
