package cn.com.brarelio.event;

/**
 * EventBus signal: the square's post lists must reload.
 */
public class RefreshSquareEvent {
}
