package com.brivavan.engine.map.sprite;

/**
 * Marks a type that takes part in the role's actions.
 */
public interface RoleAction {
}
