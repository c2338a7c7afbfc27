/*
 * Joins the interpolation operations and the base service contract into one remote interface type.
 */
package Experience.Corba.Services.Interpolators;



public interface IInterpolators_Thiessen_IQD extends IInterpolators_Thiessen_IQDOperations, Experience.Corba.ExpService.IExpService, org.omg.CORBA.portable.IDLEntity
{
}
