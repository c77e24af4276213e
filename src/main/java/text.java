/**
 * Declares an empty public class that has no members at all.
 */
public class text {}
