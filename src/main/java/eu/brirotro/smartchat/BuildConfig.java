package eu.brirotro.smartchat;

public final class BuildConfig {  public final static boolean DEBUG = true; }
