package cn.uc.gamesdk.core.data.menu.bean;

// SKELETON (owner: helper C)
public class MenuValue {
	public String getKey() {
		return null;
	}

	public String getParam() {
		return null;
	}

	public String getExtra() {
		return null;
	}
}
