package co.britetro.lajthiza.model;

/**
 * Reply of register.
 */
public class RegisterResponse extends Model_Response_Message_Error {
}
