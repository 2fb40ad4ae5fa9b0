/*
 * Wraps one reward entry parsed from a JSON object: its id, name, target count, numeric reward
 * state and a display text for that state. Only the state can be changed after construction.
 */
package com.lanrato.riversdk.core.facebook.social.model;

import org.json.JSONObject;

public class RewardItem
{

    private int id;
    private String name;
    private int targetCount;
    private int rewardState;
    private String rewardText;

    /**
     * Missing or non-numeric keys fall back to 0 from optInt and an empty string from optString.
     * An empty JSON object therefore yields id 0, target 0, state 0 and empty texts.
     */
    public RewardItem(JSONObject data)
    {
        id = data.optInt("ID");
        name = data.optString("NAME");
        targetCount = data.optInt("TARGET");
        rewardState = data.optInt("REWARD_STATE");
        rewardText = data.optString("REWARD_STATE_DISPLAY");
    }

    public String getRewardText()
    {
        return rewardText;
    }

    public int getRewardState()
    {
        return rewardState;
    }

    public void setRewardState(int rewardState)
    {
        this.rewardState = rewardState;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public int getTargetCount()
    {
        return targetCount;
    }

    /**
     * Named values for rewardState. 0 is also what the constructor stores when REWARD_STATE is
     * absent.
     */
    public final class RewardState
    {
        public static final int STATE_ZERO = 0;
        public static final int STATE_ONE = 1;
        public static final int STATE_TWO = 2;
    }

    @Override
    public String toString()
    {
        return "RewardItem{" + "id=" + id + ", name='" + name + '\''
                + ", targetCount=" + targetCount + ", rewardState="
                + rewardState + ", rewardText='" + rewardText + '\'' + '}';
    }
}
