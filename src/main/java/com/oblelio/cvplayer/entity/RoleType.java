package com.oblelio.cvplayer.entity;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * -1 not playable, 0 playable, 1 playable up to the limit watch position (trial)
 */
@IntDef({-1, 0, 1})
@Retention(RetentionPolicy.SOURCE)
public @interface RoleType {
}
