/*
 * Gives subclasses such as RoleInfo Serializable support through one shared base.
 */
package com.lanrato.riversdk.core.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
