package up;

/**
 * Stand-in for the ads module, which is not part of this source (see Module_Stub).
 */
final class Adskit extends Module_Stub
{
}
