/*
 * Holds one reward history record read from JSON: a date and a name as strings, a numeric reward
 * type alongside its display text, and a display text for the state. Every field can be
 * overwritten through its setter.
 */
package com.lanrato.riversdk.core.facebook.social.model;

import org.json.JSONObject;

public class RewardRecordItem
{

    private String date;
    private String name;
    private String rewardTypeDisplay;
    private String stateDisplay;
    /**
     * Numeric code kept next to rewardTypeDisplay. The two are set independently, and nothing here
     * keeps them in step when a setter changes one of them.
     */
    private int rewardType;

    /**
     * Each key is read with an opt method, so absent keys give empty strings and a rewardType of 0
     * instead of throwing. DATE stays whatever string the JSON holds and is not parsed.
     */
    public RewardRecordItem(JSONObject record)
    {
        date = record.optString("DATE");
        name = record.optString("NAME");
        rewardTypeDisplay = record.optString("REWARD_TYPE_DISPLAY");
        stateDisplay = record.optString("STATE_DISPLAY");
        rewardType = record.optInt("REWARD_TYPE");
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getRewardTypeDisplay()
    {
        return rewardTypeDisplay;
    }

    public void setRewardTypeDisplay(String rewardTypeDisplay)
    {
        this.rewardTypeDisplay = rewardTypeDisplay;
    }

    public String getStateDisplay()
    {
        return stateDisplay;
    }

    public void setStateDisplay(String stateDisplay)
    {
        this.stateDisplay = stateDisplay;
    }

    public int getRewardType()
    {
        return rewardType;
    }

    public void setRewardType(int rewardType)
    {
        this.rewardType = rewardType;
    }

    @Override
    public String toString()
    {
        return "RewardRecordItem{" + "date='" + date + '\'' + ", name='"
                + name + '\'' + ", rewardTypeDisplay='" + rewardTypeDisplay
                + '\'' + ", stateDisplay='" + stateDisplay + '\''
                + ", rewardType=" + rewardType + '}';
    }
}
