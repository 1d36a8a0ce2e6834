/*
 * Stand-in for the GroMore mediation SDK class RewardItem: a plain ad stand-in with no network. A
 * reward video hands one to onRewardVerify; the callers read nothing from it.
 */
package com.bytedance.msdk.api.reward;

public class RewardItem {
}
