package up;

/**
 * Stand-in for the Mmusia module, which is not part of this source (see Module_Stub).
 */
final class Mmusia extends Module_Stub
{
}
