/*
 * Holds one friend entry for the Facebook social screens. The presenter fills either an invite
 * token (invitable friends) or a Facebook id (friends), plus a name and a picture. Callers may
 * also set an integer state.
 */
package com.lanrato.riversdk.core.facebook.social.model;

public class Friend
{

    /**
     * State codes for the state field. setState accepts any int, so values outside 1 to 4 are
     * stored unchanged, and a new Friend starts with state 0.
     */
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;
    
    private String token;// 有此值的时候fbid为空
    private String name;
    private String picture;
    private String fbId;// 有此值的时候token为空
    private int state;
    
    
    public Friend()
    {
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPicture()
    {
        return picture;
    }

    public void setPicture(String picture)
    {
        this.picture = picture;
    }

    public String getFbId()
    {
        return fbId;
    }

    public void setFbId(String fbId)
    {
        this.fbId = fbId;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    @Override
    public String toString()
    {
        return "Friend{" + "token='" + token + '\'' + ", name='" + name + '\''
                + ", picture='" + picture + '\'' + ", fbId='" + fbId + '\''
                + ", state=" + state + '}';
    }
    
    
    
    
}
