package up;

/**
 * Stand-in for the analytics module, which is not part of this source (see Module_Stub).
 */
final class Analytics extends Module_Stub
{
}
