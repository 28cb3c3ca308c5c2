package cn.com.brarelio.adapter;

/**
 * Type of a field ExampleVideoFragment declares and never sets; nothing else uses it.
 */
public class DownloadAdapter {
}
