/*
 * Empty class with no members and no behaviour.
 */
package eu.brirotro.smartchat;

public class SmartService
{
}
