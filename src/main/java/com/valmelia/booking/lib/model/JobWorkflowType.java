package com.valmelia.booking.lib.model;

/**
 * Kind of job: a plain A-to-B trip, an hourly job without destination ("as directed"), a job
 * whose destination is not known yet, or an airport transfer booked by flight number.
 */
public enum JobWorkflowType {
    STANDARD,
    AS_DIRECTED,
    UNKNOWN_DESTINATION,
    AIRPORT_FLIGHT_NUMBER
}
