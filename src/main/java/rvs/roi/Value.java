package rvs.roi;

/** A value that travels on the wire: a parameter of a call or the result of a reply. */
public interface Value extends storeable
{
}
