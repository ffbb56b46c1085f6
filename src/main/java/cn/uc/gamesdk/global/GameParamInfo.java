/*
 * Carries the game's init options. The feature switch defaults to allowing user change, and a game
 * changes that by passing a new FeatureSwitch, whose flag is fixed once constructed.
 */
package cn.uc.gamesdk.global;

/**
 * 游戏初始化参数，由游戏传入
 */
public class GameParamInfo {
	private FeatureSwitch featureSwitch = new FeatureSwitch(true);

	public FeatureSwitch getFeatureSwitch() {
		return featureSwitch;
	}

	public void setFeatureSwitch(FeatureSwitch featureSwitch) {
		this.featureSwitch = featureSwitch;
	}

	public static class FeatureSwitch {
		private boolean enableUserChange;

		public FeatureSwitch(boolean enableUserChange) {
			this.enableUserChange = enableUserChange;
		}

		public boolean isEnableUserChange() {
			return enableUserChange;
		}
	}
}
