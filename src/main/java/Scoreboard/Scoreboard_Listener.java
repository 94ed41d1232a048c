/*
 * An empty class with no fields, methods or event handlers.
 */
package Scoreboard;

public class Scoreboard_Listener
{
}
