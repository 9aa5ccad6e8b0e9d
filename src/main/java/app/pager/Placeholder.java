/*
 * Empty type, accepted by several pager constructors and passed as null in every shown call.
 */
package app.pager;

public class Placeholder {}
