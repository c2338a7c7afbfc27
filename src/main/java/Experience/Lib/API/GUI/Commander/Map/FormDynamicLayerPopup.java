/*
 * Lets the user narrow a dynamic map layer through five chained list controls: name, reference
 * date, variable, probability and level. Each selection handler stores the chosen index and asks
 * the current data descriptor for the options of the next list. It then clears the dynamic layer,
 * disables the lists further down and refills the next one. When exactly one option comes back,
 * the handler selects it and calls the next handler itself, so the chain can run on without more
 * clicks. Only a level selection assembles a MapDynamicLayer and its timeline from the five stored
 * indices, and OnExit drops that layer unless the dialog result is set.
 */
package Experience.Lib.API.GUI.Commander.Map;

import Experience.Applications.XStorm.ScaleData;
import Experience.Data.ExpDate;
import Experience.Lib.API.ErrorSeverity;
import Experience.Lib.API.GUI.Commander.ControlEventListener;
import Experience.Lib.API.GUI.Commander.ListCommander;
import Experience.Lib.API.GUI.Commander.Map.Events.EItemSelected;
import Experience.Lib.API.GUI.Commander.Map.Events.EventId;
import Experience.Lib.API.GUI.Commander.Map.Events.ExpEvent;
import Experience.Lib.API.GUI.FormPopup;
import Experience.Lib.API.GUI.IFormPopUpContainer;
import Experience.Lib.API.GUI.View;
import Experience.Lib.Exceptions.ExpException;
import Experience.Lib.Suppliers.Data.DescriptiveObject;
import Experience.Lib.Suppliers.Data.IMapDataDescriptor;
import Experience.Lib.Suppliers.Data.IMapDataSupplierHandler;

import java.util.Vector;

public class FormDynamicLayerPopup extends FormPopup 
{
  // Costanti
  private static final String CB_LEVEL        = "CBLevel";
  /**
   * Identifiers of the five list controls, one per selection step, passed as the first
   * ListCommander argument in InitComponents.
   */
  private static final String CB_PROBABILITY  = "CBProbability";
  private static final String CB_VARIABLE     = "CBVariable";
  private static final String CB_DATE         = "CBDate";
  private static final String CB_NAME         = "CBName";

  /**
   * Supplies the layer names and resolves each name to its descriptor; set once in the
   * constructor.
   */
  private IMapDataSupplierHandler m_oDataHandler;
  /**
   * Descriptor for the currently chosen name, replaced on each name selection and queried for
   * every later list, palette and show mode; null until a name is chosen.
   */
  private IMapDataDescriptor m_oDataSupplier;
  
  // Output
  private MapDynamicLayer m_oDynamicLayer = null;
  
  // ComboBox:
  // 1 ListCommander
  ListCommander m_oCBName;
  // 2 nomi
  private Vector<DescriptiveObject<String> > m_voNames;
  // 3 indice selezionato
  private int m_iSelectedName = -1;
  
  // ComboBox:
  // 1 ListCommander
  ListCommander m_oCBDate;
  // 2 date di riferimento
  private Vector<DescriptiveObject<ExpDate> > m_voDates;
  // 3 indice selezionato
  private int m_iSelectedDate = -1;

  // ComboBox:
  // 1 ListCommander
  ListCommander m_oCBVariable;
  // 2 variabili possibili
  private Vector<DescriptiveObject<String> > m_voVariables;
  // 3 variabile selezionata
  private int m_iSelectedVariable = -1;

  // ComboBox:
  // 1 ListCommander
  ListCommander m_oCBProbability;
  // 2 la probabilità associata
  private Vector<DescriptiveObject<Float> > m_voProbabilities;
  // 3 la selezione dell'utente
  private int m_iSelectedProbability;

  // ComboBox:
  // 1 ListCommander
  ListCommander m_oCBLevel;
  // 2 i livelli possibili
  private Vector<DescriptiveObject<Float> > m_voLevels;
  // 3 il livello selezionato
  private int m_iSelectedLevel;
  
  /**
   * Gives the application to the list controls and receives every ExpException raised while
   * handling a selection.
   */
  private IFormPopUpContainer m_oContainer;
  /**
   * Reference time passed to the descriptor when dates are listed for a name.
   */
  private ExpDate m_oNow;
  /**
   * Dates the chosen combination can be shown at, replaced on each level selection; it starts
   * empty and no upstream handler clears it, so it can still hold the previous combination's dates
   * while getDynamicLayer returns null.
   */
  private Vector<ExpDate> m_voTimeline = new Vector<ExpDate>();

  /**
   * Optional filter on layer names, where null lets every name through.
   */
  private String[] m_asSupported=null;
  
  // COSTRUTTORE
  public FormDynamicLayerPopup(
      IMapDataSupplierHandler oDataHandler,
      IFormPopUpContainer oContainer,
      ExpDate oNow )
    throws ExpException
  {
    super(oContainer);
    m_oDataHandler = oDataHandler;
    m_oContainer = oContainer;
    m_oNow = oNow;
  }
  
  /**
   * Only dates listed after the next name selection use the new value.
   */
  public void setNow(ExpDate now){
      m_oNow = now;
  }
  // QUERIES
  public MapDynamicLayer getDynamicLayer(){
      // Null until a level is chosen, again after any selection above the level changes, and after
      // OnExit when no dialog result is set.
      return m_oDynamicLayer;
  }
  /**
   * Returns the stored vector itself, which a later level selection replaces rather than modifies.
   */
  public Vector<ExpDate> GetTimeline(){
      return m_voTimeline; 
  }
  
  // OVERRIDES
  public void InitializeForm() throws ExpException
  {
    // The five lists are created in InitComponents, so that must already have run; every list
    // starts disabled, and FillNames re-enables only the name list.
    m_oCBName.Disable();
    m_oCBDate.Disable();
    m_oCBVariable.Disable();
    m_oCBProbability.Disable();
    m_oCBLevel.Disable();
    
    // -1 marks each step as unchosen until the chain fills it in, top-down.
    this.m_iSelectedName = -1;
    this.m_iSelectedVariable = -1;
    this.m_iSelectedDate = -1;
    this.m_iSelectedProbability = -1;
    this.m_iSelectedLevel = -1;

    FillNames();
  }
  
  /**
   * Has to be called before InitializeForm to filter names, because OnExit sets it back to null
   * after each showing.
   */
  public void setSupportedLayersList(String[] supported){
      m_asSupported = supported;
  }

  private void FillNames() throws ExpException
  {
    m_voNames = new Vector<DescriptiveObject<String> >();
    // Keeps the handler's names that pass the supported-list filter, in the handler's order.
    for(DescriptiveObject<String> obj : m_oDataHandler.GetMapDataNames())
    {
        if(m_asSupported==null || ScaleData.IsLayerInList(obj.getContainedObject(),m_asSupported))
    	    m_voNames.add(obj);
    }
    FillComboBox(m_oCBName, m_voNames);
    m_oCBName.Enable();
  }
  
  /**
   * Sets the list's rows to the toString text of each element, so row i of the control is element
   * i of the vector, the match GetSelectedIndex relies on; an empty vector leaves an empty list.
   */
  private void FillComboBox(ListCommander oCB, Vector oData) throws ExpException
  {
    int i;
    
    oCB.RemoveAllItems();
    
    String[] asItems  = new String[oData.size()];
    for(i=0; i<asItems.length; i++)
      asItems[i] = oData.elementAt(i).toString();

    oCB.SetItems( asItems );
  }
  
  protected void InitComponents()
  {
    m_oCBName = new ListCommander(
        CB_NAME, 
        View.Undefined, 
        m_oContainer.GetApplication() );
    m_oCBDate = new ListCommander(
        CB_DATE, 
        View.Undefined, 
        m_oContainer.GetApplication() );
    m_oCBVariable = new ListCommander(
        CB_VARIABLE, 
        View.Undefined, 
        m_oContainer.GetApplication() );
    m_oCBProbability = new ListCommander(
        CB_PROBABILITY, 
        View.Undefined, 
        m_oContainer.GetApplication() );
    m_oCBLevel = new ListCommander(
        CB_LEVEL, 
        View.Undefined, 
        m_oContainer.GetApplication() );
    
    // Each list reports ItemSelected to its own handler; the handlers differ only in the vector
    // they validate against and the step they run.
    m_oCBName.AddListenerOnEvent(new ControlEventListener(EventId.ItemSelected.GetId())
      {
        public void DoEvent(ExpEvent e)
        {
          OnNameSelected(e);
        }
      }
    );
    m_oCBDate.AddListenerOnEvent(new ControlEventListener(EventId.ItemSelected.GetId())
      {
        public void DoEvent(ExpEvent e)
        {
          OnDateSelected(e);
        }
      }
    );
    m_oCBVariable.AddListenerOnEvent(new ControlEventListener(EventId.ItemSelected.GetId())
      {
        public void DoEvent(ExpEvent e)
        {
          OnVariableSelected(e);
        }
      }
    );
    m_oCBProbability.AddListenerOnEvent(new ControlEventListener(EventId.ItemSelected.GetId())
      {
        public void DoEvent(ExpEvent e)
        {
          OnProbabilitySelected(e);
        }
      }
    );
    m_oCBLevel.AddListenerOnEvent(new ControlEventListener(EventId.ItemSelected.GetId())
      {
        public void DoEvent(ExpEvent e)
        {
          OnLevelSelected(e);
        }
      }
    );
  }

  private void OnLevelSelected(ExpEvent e)
  {
    try
    {
      // The index is checked against m_voLevels before anything is built, so a bad event or index
      // goes to ManageError and the previous layer object stays as it was.
      OnLevelSelected(GetSelectedIndex(e, m_voLevels));
    }
    catch(ExpException eEx)
    {
      m_oContainer.ManageError(eEx, ErrorSeverity.ERROR);
    }
  }

  /**
   * Reads all five stored indices, so it relies on the name, date, variable and probability
   * handlers having set theirs first.
   */
  private void OnLevelSelected(int idx) throws ExpException
  {
    m_iSelectedLevel = idx;
    // A fresh object each time, so a layer already returned by getDynamicLayer is not altered by
    // later selections.
    m_oDynamicLayer = new MapDynamicLayer(); 
    m_oDynamicLayer.setName(m_voNames.elementAt(m_iSelectedName).getContainedObject());
    m_oDynamicLayer.setDtRef(m_voDates.elementAt(m_iSelectedDate).getContainedObject());
    m_oDynamicLayer.setVariable(m_voVariables.elementAt(m_iSelectedVariable).getContainedObject());
    m_oDynamicLayer.setProb(m_voProbabilities.elementAt(m_iSelectedProbability).getContainedObject().floatValue());
    m_oDynamicLayer.setLevel(m_voLevels.elementAt(m_iSelectedLevel).getContainedObject().floatValue());
    // Records the descriptor's runtime class name as the supplier.
    m_oDynamicLayer.setSupplierClass(m_oDataSupplier.getClass().getName());
    // PaletteId
    m_oDynamicLayer.setPaletteId( m_oDataSupplier.GetPaletteId(m_voNames.elementAt(m_iSelectedName).getContainedObject(), m_voVariables.elementAt(m_iSelectedVariable).getContainedObject()));
    // AllowedShowingMode
    m_oDynamicLayer.setAllowedShowingMode( m_oDataSupplier.GetShowMode(m_voNames.elementAt(m_iSelectedName).getContainedObject(), m_voVariables.elementAt(m_iSelectedVariable).getContainedObject()));
    // Legend text
    m_oDynamicLayer.setLegend(m_voNames.elementAt(m_iSelectedName).getDescription() + " - " +
    		m_voVariables.elementAt(m_iSelectedVariable).getDescription() + " - " + m_voDates.elementAt(m_iSelectedDate).toString() + " - " +
    	m_voLevels.elementAt(m_iSelectedLevel).toString());
    
    // I would see the several dates I can choose:
    m_voTimeline = m_oDataSupplier.GetTimeLineFor(
        m_voNames.elementAt(m_iSelectedName).getContainedObject(), 
        m_voDates.elementAt(m_iSelectedDate).getContainedObject(), 
        m_voVariables.elementAt(m_iSelectedVariable).getContainedObject(),
        m_voProbabilities.elementAt(m_iSelectedProbability).getContainedObject().floatValue(),
        m_voLevels.elementAt(m_iSelectedLevel).getContainedObject().floatValue());
  }

  private void OnProbabilitySelected(ExpEvent e)
  {
    try
    {
      OnProbabilitySelected(GetSelectedIndex(e, m_voProbabilities));
    }
    catch(ExpException eEx)
    {
      m_oContainer.ManageError(eEx, ErrorSeverity.ERROR);
    }
  }
  
  private void OnProbabilitySelected(int idx) throws ExpException
  {
    m_iSelectedProbability = idx;
    // Levels depend on all four earlier choices.
    m_voLevels = m_oDataSupplier.GetLevelsFor(
        m_voNames.elementAt(m_iSelectedName).getContainedObject(), 
        m_voDates.elementAt(m_iSelectedDate).getContainedObject(),
        m_voVariables.elementAt(m_iSelectedVariable).getContainedObject(),
        m_voProbabilities.elementAt(m_iSelectedProbability).getContainedObject().floatValue()
        );
    this.m_oDynamicLayer = null;
    m_oCBLevel.RemoveAllItems();
    // The level list is enabled even when no levels come back, leaving it empty with the layer
    // still null.
    m_oCBLevel.Enable();
    if((m_voLevels != null) && !m_voLevels.isEmpty())
    {
      FillComboBox(this.m_oCBLevel, m_voLevels);
      // With a single level there is nothing to choose, so it is selected and the layer built at
      // once.
      if(m_voLevels.size()==1)
      {
          m_oCBLevel.SelectItem(0);
          OnLevelSelected(0);
      }
    }
  }

  private void OnVariableSelected(ExpEvent e)
  {
    try
    {
      OnVariableSelected(GetSelectedIndex(e, m_voVariables));
    }
    catch(ExpException eEx)
    {
      m_oContainer.ManageError(eEx, ErrorSeverity.ERROR);
    }
  }
  
  private void OnVariableSelected(int idx) throws ExpException
  {
    m_iSelectedVariable = idx;
    m_voProbabilities = m_oDataSupplier.GetProbabilitiesFor(
        m_voNames.elementAt(m_iSelectedName).getContainedObject(), 
        m_voDates.elementAt(m_iSelectedDate).getContainedObject(),
        m_voVariables.elementAt(m_iSelectedVariable).getContainedObject());
    // Only the level list is disabled here, since the probability list just below is refilled and
    // enabled next.
    m_oCBLevel.Disable();
    this.m_oDynamicLayer = null;
    m_oCBProbability.RemoveAllItems();
    m_oCBProbability.Enable();
 
    if((m_voProbabilities != null) && !m_voProbabilities.isEmpty())
    {
      FillComboBox(this.m_oCBProbability, m_voProbabilities);
      // Example: if one probability and one level come back, row 0 is selected,
      // OnProbabilitySelected(0) loads the levels, and OnLevelSelected(0) builds the layer, all
      // inside this call.
      if(m_voProbabilities.size()==1)
      {
          m_oCBProbability.SelectItem(0);
          OnProbabilitySelected(0);
      }
    }
  }

  private void OnDateSelected(ExpEvent e)
  {
    try
    {
      OnDateSelected(GetSelectedIndex(e, m_voDates));
    }
    catch(ExpException eEx)
    {
      m_oContainer.ManageError(eEx, ErrorSeverity.ERROR);
    }
  }
  
  private void OnDateSelected(int idx) throws ExpException
  {
    // The index is stored before the query, so if GetVariablesFor throws, the date index already
    // points at the new row while the variable list keeps its old items.
    m_iSelectedDate = idx;
    m_voVariables = m_oDataSupplier.GetVariablesFor(
        m_voNames.elementAt(m_iSelectedName).getContainedObject(), 
        m_voDates.elementAt(m_iSelectedDate).getContainedObject() );
    // Disables the lists two and three steps down; the variable list just below is refilled and
    // enabled next.
    m_oCBProbability.Disable();
    m_oCBLevel.Disable();
    this.m_oDynamicLayer = null;
    m_oCBVariable.RemoveAllItems();
    m_oCBVariable.Enable();
    
    if((m_voVariables != null) && !m_voVariables.isEmpty())
    {
      FillComboBox(this.m_oCBVariable, m_voVariables);
      if(m_voVariables.size()==1)
      {
          m_oCBVariable.SelectItem(0);
          OnVariableSelected(0);
      }
    }
  }

  private void OnNameSelected(ExpEvent e)
  {
    try
    {
      OnNameSelected(GetSelectedIndex(e, m_voNames));
    }
    catch(ExpException eEx)
    {
      m_oContainer.ManageError(eEx, ErrorSeverity.ERROR);
    }
  }
  
  private void OnNameSelected(int idx) throws ExpException
  {
    m_iSelectedName = idx;
    String sModel = m_voNames.elementAt(m_iSelectedName).getContainedObject();
    // Each name can resolve to a different descriptor, and every later query, palette and
    // show-mode lookup goes through the one chosen here.
    m_oDataSupplier = m_oDataHandler.GetDescriptorFor(sModel);
    m_voDates = m_oDataSupplier.GetReferenceDateFor(sModel, m_oNow);
    this.m_oDynamicLayer = null;
    m_oCBDate.RemoveAllItems();
    // The lower lists are disabled but keep their items until a later step refills them.
    m_oCBVariable.Disable();
    m_oCBProbability.Disable();
    m_oCBLevel.Disable();
    m_oCBDate.Enable();
    if((m_voDates != null) && !m_voDates.isEmpty())
    {
      FillComboBox(this.m_oCBDate, m_voDates);
      if(m_voDates.size()==1)
      {
          m_oCBDate.SelectItem(0);
          OnDateSelected(0);
      }
    }
  }

  /**
   * Returns the event's item index when the event is an EItemSelected and the index lies within 0
   * to size-1; with three entries, 2 is returned, while 3 or -1 throws ExpException, as does any
   * other event type.
   */
  private int GetSelectedIndex(ExpEvent e, Vector oData) throws ExpException
  {
    if(e instanceof EItemSelected)
    {
      EItemSelected selectionEvent = (EItemSelected)e;
      int i = selectionEvent.GetItemIdx();
      if(i>=0 && i<oData.size())
        return i;
      throw new ExpException("Indice non compreso nell'intervallo");
    }
    else
      throw new ExpException("Impossibile ottenere la selezione");
  }

  /**
   * Drops every list listener and the name filter, and keeps the built layer only when
   * m_bDialogResult is true.
   */
  protected void OnExit()
  {
    m_oCBDate.RemoveAllListenersOnEvents();
    m_oCBLevel.RemoveAllListenersOnEvents();
    m_oCBName.RemoveAllListenersOnEvents();
    m_oCBProbability.RemoveAllListenersOnEvents();
    m_oCBVariable.RemoveAllListenersOnEvents();
    m_asSupported = null;
    if(!m_bDialogResult)
      m_oDynamicLayer = null;
  }
  
  protected void OnSetTag(Object oTag)
  {
  }

}
