package com.galmeto.base.bean.live;

/**
 * Payload of the room admin change (groupadmin). Callers only need to know that the call succeeded,
 * so no field of the reply is kept.
 */
public class InviteModel {
}
