package up;

/**
 * Stand-in for the game services module, which is not part of this source (see Module_Stub).
 */
final class GameServices extends Module_Stub
{
}
