/*
 * Lists the role-data report points, from server selection to level-up.
 */
package com.torritor.fx.sdk.core.entity;

/**
 * 角色数据上报节点
 */
public enum Report {
    SELECT_SERVER_PAGE, CREATE_ROLE_PAGE, CREATE_ROLE, ENTER_GAME, UPGRADE_LEVEL
}
