package cn.com.brarelio.utils;

/**
 * Element type of VideoDetailsActivity's watch history list. Nothing reads or writes its entries
 * yet, so it carries no members.
 */
public class VideoHistory {
}
