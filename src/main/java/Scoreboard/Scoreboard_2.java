package Scoreboard;

public class Scoreboard_2 {
}
