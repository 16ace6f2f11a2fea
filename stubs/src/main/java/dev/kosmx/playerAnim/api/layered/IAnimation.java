// Stand-in for PlayerAnimator's IAnimation: a player animation that may be running.
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
    boolean isActive();
}
